package com.fenvelia.spres.countrypicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.robin.cemic.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter implements Filterable {
    private List<Country> allItems = new ArrayList<>();
    private List<Country> filteredItems = new ArrayList<>();
    private LayoutInflater inflater;
    private CountryFilter countryFilter = new CountryFilter();

    public CountryAdapter(Context context, List<Country> items) {
        // Both fields point to the caller's list, with no copy. Filtering only replaces
        // filteredItems, so allItems stays complete and an empty search restores every row.
        this.filteredItems = items;
        this.allItems = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Country getItem(int i) {
        return this.filteredItems.get(i);
    }

    @Override
    public int getCount() {
        return this.filteredItems.size();
    }


    @Override
    public Filter getFilter() {
        return countryFilter;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so the same country gets a different id after
        // each filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_country, null);

            // Creates a ViewHolder and store references to the child views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.dialCodeView = (TextView) convertView.findViewById(R.id.dialCode);
            holder.flagView = (TextView) convertView.findViewById(R.id.flag);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Position indexes the filtered list, the same list getCount reports.
        Country country = filteredItems.get(position);

        // Bind the data efficiently with the holder.
        holder.nameView.setText(String.format("%s (%s)", country.getDisplayName(), country.getLocaleCode()));
        holder.dialCodeView.setText(country.getDialCode());
        holder.flagView.setText(country.getFlag());

        return convertView;
    }


    static class ViewHolder {
        TextView nameView;
        TextView dialCodeView;
        TextView flagView;
    }

    private class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on name, locale code and dial code. An
            // empty constraint is contained in every string, so it keeps all items. Example: "de"
            // keeps de_AT, de_CH, de_DE, de_LI and also "Swedish, Sweden".
            String query = constraint.toString().toLowerCase();
            FilterResults res = new FilterResults();
            int count = allItems.size();
            // A new list each run, so the list published to the UI is never changed afterwards.
            final List<Country> matches = new ArrayList<>(count);

            for (Country item : allItems) {
                if (item.getDisplayName().toLowerCase().contains(query) || item.getLocaleCode().toLowerCase().contains(query) || item.getDialCode().toLowerCase().contains(query)) {
                    matches.add(item);
                }
            }

            res.values = matches;
            res.count = matches.size();
            return res;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering off the UI thread and this method on it, so
            // filteredItems is only swapped here.
            filteredItems = (ArrayList<Country>) results.values;
            notifyDataSetChanged();
        }
    }


}
