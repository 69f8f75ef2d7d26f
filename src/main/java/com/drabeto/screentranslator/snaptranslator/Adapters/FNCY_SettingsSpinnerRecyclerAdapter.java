/*
 * Shows a list of strings as tappable rows and passes the tapped row's adapter position to the
 * AdapterClick callback given at construction. Each row inflates the spinner text item layout and
 * takes its string from the detail list when bound. The list is held by reference, so the caller
 * owns it and must notify the adapter after changing it.
 */
package com.drabeto.screentranslator.snaptranslator.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.screentranslator.snaptranslator.R;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;

import java.util.ArrayList;

public class FNCY_SettingsSpinnerRecyclerAdapter extends RecyclerView.Adapter<FNCY_SettingsSpinnerRecyclerAdapter.ViewHolder> {
    /**
     * Implemented by the caller, which uses the reported position to index its own detail list.
     */
    public interface AdapterClick {
        void onPreviewClick(int position);
    }

    Context context;
    ArrayList<String> detail;
    AdapterClick mAdapterClick;

    public FNCY_SettingsSpinnerRecyclerAdapter(Context context, ArrayList<String> detail, AdapterClick adapterClick) {
        this.context = context;
        this.detail = detail;
        this.mAdapterClick = adapterClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fncy_spinner_text_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemName.setText(detail.get(position));

        // The background is set again on every bind, so a recycled row gets the selector no matter
        // which item used it before.
        holder.itemName.setBackgroundResource(R.drawable.settings_spinner_item_selector);

    }


    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;

        public ViewHolder(View view) {
            super(view);
            itemName = view.findViewById(R.id.text_item);
            Help.setSize(itemName, 195, 59, false);
            // The listener is attached once per holder rather than once per bind, so the position
            // is read when the click happens.
            itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapterClick.onPreviewClick(getAdapterPosition());
                }
            });
        }
    }
}
