/*
 * Shows a single string in a padded text view built in code, with no layout resource. newInstance
 * stores the string in the arguments bundle, which survives re-creation, and onCreateView reads it
 * back. The fragment must therefore be created through newInstance, or it has no arguments to
 * read.
 */
package velvitro.reader.record.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A record's screen: shows what names the record, its title or its id.
 */
public class RecordFragment extends Fragment {

    public static RecordFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("record_name", name);
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        // Padding is given in pixels, while setTextSize(float) takes scaled sp units.
        view.setPadding(32, 32, 32, 32);
        view.setTextSize(20);
        view.setText(getArguments().getString("record_name"));
        return view;
    }
}
