/*
 * LinearLayoutManager subclass offering only the context constructor, which gives vertical
 * orientation.
 */
package velvitro.reader.utils.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
