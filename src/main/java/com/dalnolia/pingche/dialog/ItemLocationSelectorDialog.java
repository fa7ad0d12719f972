/*
 * Shows a bottom sheet that lists operation cities by name and lets the caller react to a tapped
 * row. The constructor builds the sheet, wires its cancel view to close it and attaches a list
 * adapter over the given cities; show and dismiss forward to the sheet.
 */
package com.dalnolia.pingche.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.OperationCity;

import java.util.List;

public class ItemLocationSelectorDialog {

    private DialogPlus mDialog;
    private Adapter mAdapter;

    public ItemLocationSelectorDialog(Context context, List<OperationCity> items) {
        this(context, items, null);
    }

    /**
     * listener may be null, as the two-argument constructor passes; it can be set later through
     * setOnItemClickListener.
     */
    public ItemLocationSelectorDialog(Context context, List<OperationCity> items, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        BottomDialog dialog = new BottomDialog.Builder(context)
                .footer(R.layout.dialog_bottom_footer)
                .content(R.layout.dialog_content_list)
                .build();
        mDialog = dialog.getDialog();
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        RecyclerView list = (RecyclerView) mDialog.findViewById(R.id.list_dialog_content);
        // LinearLayoutManager lays the city rows out in a single vertical column.
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new Adapter(items);
        mAdapter.setOnRecyclerViewItemClickListener(listener);
        list.setAdapter(mAdapter);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Replaces whatever listener the constructor set, including null.
     */
    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        mAdapter.setOnRecyclerViewItemClickListener(listener);
    }

    public List<OperationCity> getItems() {
        return mAdapter.getData();
    }

    private static class Adapter extends BaseRecyclerViewAdapter<OperationCity> {

        Adapter(List<OperationCity> data) {
            super(R.layout.item_list_simple_string, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, OperationCity city) {
            holder.setText(R.id.content, city.name);
        }
    }
}
