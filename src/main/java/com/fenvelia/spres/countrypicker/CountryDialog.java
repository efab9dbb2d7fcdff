/*
 * Shows a searchable list of all table entries in a dialog owned by a CountryView. Text typed into
 * the search field goes to the adapter's filter. Tapping a row pushes the chosen locale code into
 * the owning view and into Act_Ocr_Tts.languageInstance, then closes the dialog.
 */
package com.fenvelia.spres.countrypicker;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.robin.cemic.R;
import com.fenvelia.spres.Act_Ocr_Tts;

import java.util.ArrayList;
import java.util.List;

public class CountryDialog extends Dialog {
    CountryView countryView;
    List<Country> countries = new ArrayList<>();

    /**
     * The view is kept so that a selection can be written back to it.
     */
    CountryDialog(CountryView countryView) {
        super(countryView.getContext());
        this.countryView = countryView;
        countryView.getContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.country_dialog);
        ListView listView = (ListView) findViewById(R.id.countryListView);
        // This is a fresh list in table order, not sorted, and the adapter uses it as both its
        // full and its filtered list.
        countries = Country.getAllCountries();
        final CountryAdapter adapter = new CountryAdapter(getContext(), countries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is a position in the filtered list, and getItem reads that same list, so the
                // tapped row is what gets selected.
                Country selectedCountry = adapter.getItem(position);
                // This updates the view's stored code and its flag-and-name text before the
                // language callback runs.
                countryView.setCountry(selectedCountry.getLocaleCode());
                // Act_Ocr_Tts.languageInstance must be non-null by the time a row is tapped.
                Act_Ocr_Tts.languageInstance.onLanguageChanged(selectedCountry.getLocaleCode());
                CountryDialog.this.dismiss();
            }
        });
        EditText editText = (EditText) findViewById(R.id.searchEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text [" + s + "]");
                // Filter.filter matches on a worker thread and publishes on the UI thread. The
                // adapter keeps rows whose name, locale code or dial code contains the text,
                // ignoring case, and an empty string keeps every row.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


}
