/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (the real library is not served). A
 * RecyclerView.Adapter over a List<T>: it inflates one row layout, binds each item through
 * convert, and offers header views, item and child click listeners and a simple load-more hook.
 * Header views come first, so an adapter position is the data position plus the header count;
 * listeners receive data positions.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Header rows get view types from HEADER_TYPE up, far from any item type; each added header a new one. */
    private static final int HEADER_TYPE = 0x40000000;

    private final int mLayoutResId;
    protected List<T> mData;
    protected Context mContext;
    /** mContext */
    protected Context p_3;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private int mNextHeaderType = HEADER_TYPE;
    private boolean mHeadersWhenEmpty;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnabled;
    private boolean mLoading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    // ---- binding ----

    /** Binds one item into its row. By default it calls a(K, T). */
    protected void convert(K helper, T item) {
        a(helper, item);
    }

    /** convert (the obfuscated name some subclasses override); does nothing by default. */
    protected void a(K helper, T item) {
    }

    /** Binds one item with the payloads given to notifyItemChanged; by default a full convert. */
    public void convert(K helper, T item, List<Object> payloads) {
        convert(helper, item);
    }

    /** Layout to inflate for a row of this item type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    /** Item type of the item at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Makes the holder for an inflated row. No project class subclasses BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private int headerCount() {
        return mHeaders.isEmpty() || (mData.isEmpty() && !mHeadersWhenEmpty) ? 0 : mHeaders.size();
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerCount();
        return position < headers ? mHeaderTypes.get(position) : getDefItemViewType(position - headers);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) setContext(parent.getContext());
        if (parent instanceof RecyclerView) fitHeadersToGrid((RecyclerView) parent);
        View view;
        int header = mHeaderTypes.indexOf(viewType);
        if (header >= 0) {
            view = mHeaders.get(header);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        }
        K holder = createBaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(K holder, int position, List<Object> payloads) {
        int dataPosition = position - headerCount();
        if (dataPosition < 0) return;
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getBindingAdapterPosition() - headerCount();
                if (p >= 0 && mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, v, p);
            });
        }
        convert(holder, mData.get(dataPosition), payloads);
        if (dataPosition == mData.size() - 1) requestLoadMore();
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int p = holder.getBindingAdapterPosition() - headerCount();
        if (p >= 0 && mOnItemChildClickListener != null) mOnItemChildClickListener.onItemChildClick(this, view, p);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        setContext(recyclerView.getContext());
        fitHeadersToGrid(recyclerView);
    }

    private void setContext(Context context) {
        mContext = context;
        p_3 = context;
    }

    /** In a GridLayoutManager, header rows take the full width. */
    private void fitHeadersToGrid(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) return;
        GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
        if (old instanceof HeaderSpanLookup && ((HeaderSpanLookup) old).adapter == this) return;
        grid.setSpanSizeLookup(new HeaderSpanLookup(this, grid, old));
    }

    private static final class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final BaseQuickAdapter<?, ?> adapter;
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup old;

        HeaderSpanLookup(BaseQuickAdapter<?, ?> adapter, GridLayoutManager grid, GridLayoutManager.SpanSizeLookup old) {
            this.adapter = adapter;
            this.grid = grid;
            this.old = old;
        }

        @Override
        public int getSpanSize(int position) {
            int headers = adapter.headerCount();
            return position < headers ? grid.getSpanCount() : old.getSpanSize(position);
        }
    }

    // ---- data ----

    /** Never null. */
    public List<T> getData() {
        return mData;
    }

    /** getData */
    public List<T> q() {
        return getData();
    }

    /** Shows this list itself (not a copy); null shows an empty list. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLoading = false;
        notifyDataSetChanged();
    }

    /**
     * setNewData. The parameter is a raw List so Kotlin can also call it on an adapter typed
     * BaseQuickAdapter<*, ...> (as list fragments hold theirs); the items must still be T.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void a(List data) {
        setNewData(data);
    }

    /** replaceData: shows a copy of these items; null shows an empty list. */
    public void b(List<T> data) {
        setNewData(data == null ? null : new ArrayList<>(data));
    }

    /** Appends items after the current ones. */
    public void addData(Collection<? extends T> newData) {
        mLoading = false;
        if (newData == null || newData.isEmpty()) return;
        editableData();
        boolean wasEmpty = mData.isEmpty();
        int start = headerCount() + mData.size();
        mData.addAll(newData);
        if (wasEmpty) notifyDataSetChanged();
        else notifyItemRangeInserted(start, newData.size());
    }

    /** A list given by a caller may be read-only (Kotlin listOf, Arrays.asList); edits need a copy. */
    private List<T> editableData() {
        if (!(mData instanceof ArrayList)) mData = new ArrayList<>(mData);
        return mData;
    }

    /** remove: removes the item shown at this adapter position (header rows counted). */
    public void c(int adapterPosition) {
        int headers = headerCount();
        int dataPosition = adapterPosition - headers;
        if (dataPosition < 0 || dataPosition >= mData.size()) return;
        editableData().remove(dataPosition);
        if (mData.isEmpty() && headers > 0 && !mHeadersWhenEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(adapterPosition);
        }
    }

    // ---- headers ----

    /** getHeaderLayoutCount: number of header views added. */
    public int t() {
        return mHeaders.size();
    }

    /** addHeaderView: adds a header after the existing ones. */
    public void b(View header) {
        mHeaders.add(header);
        mHeaderTypes.add(mNextHeaderType++);
        if (mRecyclerView != null) fitHeadersToGrid(mRecyclerView);
        notifyDataSetChanged();
    }

    /** removeAllHeaderView */
    public void C() {
        if (mHeaders.isEmpty()) return;
        mHeaders.clear();
        mHeaderTypes.clear();
        notifyDataSetChanged();
    }

    /** setHeaderAndEmpty: true keeps header rows shown while the data list is empty (default false). */
    public void i(boolean headersWhenEmpty) {
        mHeadersWhenEmpty = headersWhenEmpty;
        notifyDataSetChanged();
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /** setOnItemClickListener */
    public void a(d_2 listener) {
        setOnItemClickListener(listener == null ? null : listener::a);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    // ---- load more ----

    /** setOnLoadMoreListener: sets the listener and the list whose thread runs it, and enables load-more. */
    public void a(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnabled = true;
        mLoading = false;
    }

    /** setEnableLoadMore */
    public void d(boolean enable) {
        mLoadMoreEnabled = enable;
        mLoading = false;
    }

    /** Asks for the next page once the last item is bound; the next data change ends the request. */
    private void requestLoadMore() {
        if (!mLoadMoreEnabled || mLoadMoreListener == null || mLoading) return;
        mLoading = true;
        RequestLoadMoreListener listener = mLoadMoreListener;
        if (mRecyclerView != null) mRecyclerView.post(listener::onLoadMoreRequested);
        else listener.onLoadMoreRequested();
    }

    // ---- listener types ----

    public interface OnItemClickListener {
        @SuppressWarnings("rawtypes")
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        @SuppressWarnings("rawtypes")
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** OnItemClickListener */
    public interface d_2 {
        @SuppressWarnings("rawtypes")
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
