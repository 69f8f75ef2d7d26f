/*
 * Shows language names as tappable rows and passes the tapped row's adapter position to the
 * AdapterClick callback given at construction. The rows use the same spinner text item layout as
 * the settings adapter, with different size values and no background change on bind. The detail
 * list is held by reference, so the caller owns it and must notify the adapter after edits.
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

public class FNCY_SpinnerRecyclerAdapter extends RecyclerView.Adapter<FNCY_SpinnerRecyclerAdapter.ViewHolder> {
    public interface AdapterClick {
        /**
         * Receives the clicked row's position, which the caller uses to index its own language
         * list.
         */
        void onLanguageClick(int position);
    }

    Context context;
    ArrayList<String> detail;
    AdapterClick mAdapterClick;

    public FNCY_SpinnerRecyclerAdapter(Context context, ArrayList<String> detail, AdapterClick adapterClick) {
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
            Help.setSize(itemName,303,73,false);
            // Attached once per holder; getAdapterPosition is read when the click happens, so a
            // recycled holder reports the row it currently shows.
            itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapterClick.onLanguageClick(getAdapterPosition());
                }
            });
        }
    }
}
