/*
 * Shows local city search results as a sticky-header list: each row shows the city name, and
 * results are grouped under headers by the city's first-letter string. The inflater and the result
 * list are inherited from BaseSearchAdapter.
 */
package sh.diqi.store.fragment.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sh.diqi.core.model.entity.location.City;
import sh.diqi.store.R;
import sh.diqi.store.viewholder.ViewHolders;

/**
 * 搜索本地 City
 */
public class CitySearchAdapter extends BaseSearchAdapter<City> {

    public CitySearchAdapter(Context context, List<City> resultList) {
        super(context, resultList);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final ViewHolders.ViewHolderLetter holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolders.ViewHolderLetter();
            view = mInflater.inflate(R.layout.item_list_city_letter, parent, false);
            holder.mTextView = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolders.ViewHolderLetter) view.getTag();
        }
        City city = mSearchList.get(position);
        holder.mTextView.setText(city.getFirstLetter());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Equal first-letter strings give equal ids, so adjacent results with the same letter
        // share one header; results must be ordered by letter for each letter to appear only once.
        return mSearchList.get(position).getFirstLetter().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolders.ViewHolderCity holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolders.ViewHolderCity();
            view = mInflater.inflate(R.layout.item_list_city_city, parent, false);
            holder.mTextView = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolders.ViewHolderCity) view.getTag();
        }

        City cityInfo = mSearchList.get(position);
        // Uses getName, so search rows show the full city name.
        holder.mTextView.setText(cityInfo.getName());
        return view;
    }
}
