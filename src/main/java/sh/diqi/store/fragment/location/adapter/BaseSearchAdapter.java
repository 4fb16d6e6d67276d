package sh.diqi.store.fragment.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter of a search result list with sticky headers. The result list is held by reference: the
 * owner refills it in place and calls notifyDataSetChanged. Subclasses draw the rows and headers.
 */
public abstract class BaseSearchAdapter<T> extends BaseAdapter implements StickyListHeadersAdapter {

    protected LayoutInflater mInflater;
    protected List<T> mSearchList;

    public BaseSearchAdapter(Context context, List<T> searchList) {
        mInflater = LayoutInflater.from(context);
        mSearchList = searchList;
    }

    @Override
    public int getCount() {
        return mSearchList.size();
    }

    @Override
    public T getItem(int position) {
        return mSearchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
