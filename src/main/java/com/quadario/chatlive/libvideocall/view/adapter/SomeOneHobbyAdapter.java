/*
 * The rows of someone's hobby list: each hobby's name in the user's language, coloured by the
 * person's gender (blue for a man, pink for a woman).
 */
package com.quadario.chatlive.libvideocall.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.myinfo.HobbyConfigModel.HobbyModel;
import com.quadario.chatlive.libvideocall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are drawn from the adapter's own list, which setHobbyList fills by copying the given list's
 * elements, so the caller may reuse its list afterwards.
 */
public class SomeOneHobbyAdapter extends RecyclerView.Adapter<SomeOneHobbyAdapter.Holder> {

    private final int gender;
    private final List<HobbyModel> hobbies = new ArrayList<>();

    public SomeOneHobbyAdapter(int gender) {
        this.gender = gender;
    }

    /**
     * Replaces every row at once: the old rows are cleared before the copy, and
     * notifyDataSetChanged redraws the whole list; a null list makes ArrayList.addAll throw.
     */
    public void setHobbyList(List<HobbyModel> list) {
        hobbies.clear();
        hobbies.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_someone_hobby_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The name's text is picked with the user's language setting as it is at bind time, so a
        // row bound before the language changes keeps its old text until it is bound again.
        holder.name.setText(hobbies.get(position).name.getText(UserManager.getInstance().getSettings().getLanguage().getValue()));
        // Gender 1 gets the opaque blue 0xFF4A90E2; every other value, such as 0 or 2, gets the
        // opaque pink 0xFFE94F8A.
        holder.name.setTextColor(gender == 1 ? 0xFF4A90E2 : 0xFFE94F8A);
    }

    @Override
    public int getItemCount() {
        return hobbies.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(android.view.View view) {
            super(view);
            name = view.findViewById(R.id.tv_hobby_name);
        }
    }
}
