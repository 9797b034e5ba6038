/*
 * The rows of a room's message list, oldest first: a game result (RoomGameMessage) plays its game
 * animation and then shows the end image through SVGAAnimationLoader; any other message is a line
 * of text rendered by the span matcher.
 */
package com.quadario.chatlive.stream.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.quadario.chatlive.biz2.model.im.BaseRoomMessage;
import com.quadario.chatlive.biz2.model.im.RoomGameMessage;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.stream.view.msgspan.IMessageSpanMatcher;
import com.quadario.chatlive.stream.view.msgspan.TextMessageSpanMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages are kept in arrival order and only appended. Each row's view type follows from the
 * message's class, so game rows and text rows never share a holder.
 */
public final class RoomMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_GAME = 1;

    private final List<BaseRoomMessage> messages = new ArrayList<>();
    /**
     * One loader and one span matcher serve every row of this adapter.
     */
    private final SVGAAnimationLoader animationLoader = new SVGAAnimationLoader();
    private final IMessageSpanMatcher spanMatcher = new TextMessageSpanMatcher();

    /**
     * Only the new last position is notified, so a list of three messages inserts at position 3
     * and the rows already shown are not rebound. Call this on the main thread, as RecyclerView
     * requires.
     */
    public void addMessage(BaseRoomMessage message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This uses the same instanceof test as onBindViewHolder, so the layout inflated for a row
        // always matches the binder that fills it.
        return messages.get(position) instanceof RoomGameMessage ? TYPE_GAME : TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Game rows must hold svga_game, iv_game_result and tv_game_nick, and text rows must hold
        // tv_room_message, because these are the ids the binder looks up.
        int layout = viewType == TYPE_GAME ? R.layout.item_room_game_message : R.layout.item_room_text_message;
        View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is needed. Child views are looked
        // up again on each bind rather than cached.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRoomMessage message = messages.get(position);
        View row = holder.itemView;
        // The casts below hold because this row's layout was picked by the same class test.
        if (message instanceof RoomGameMessage) {
            animationLoader.renderGameAnim((SVGAImageView) row.findViewById(R.id.svga_game),
                    (ImageView) row.findViewById(R.id.iv_game_result), (TextView) row.findViewById(R.id.tv_game_nick), message);
        } else {
            spanMatcher.loadSpan((TextView) row.findViewById(R.id.tv_room_message), message);
        }
    }
}
