/*
 * Shows a list of documents in a RecyclerView with name search and checkbox multi-selection. mData
 * holds every loaded document, and mDataListFiltered is the list actually displayed and indexed by
 * position. Tapping the share icon or the name is passed to OnClickLister. Checkbox changes update
 * checkCount, which drives the fragment's isSelectedEmpty flag and its share card. getFilter swaps
 * the displayed list, while add and clear keep both lists in step.
 */
package com.torvalor.pathology.v1;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.v1.model.Document;
import com.torvalor.pathology.view.fragment.dashboard.OldVersion_HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> implements Filterable {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pdfNameTxt;
        public ImageView share;
        public LinearLayout mainLayout;
        public CheckBox checkShareItem;

        public ViewHolder(View v) {
            super(v);

            pdfNameTxt = v.findViewById(R.id.pdfName);
            mainLayout = v.findViewById(R.id.mainLayout);
            share = v.findViewById(R.id.share);
            checkShareItem = v.findViewById(R.id.check_select);

        }
    }

    private ArrayList<Document> mData;
    private ArrayList<Document> mDataListFiltered;
    private Context context;
    private OnClickLister listner;
    /**
     * Number of checks made through the checkbox listener. It is not recomputed from the items'
     * checked flags and is reset only by clear.
     */
    private int checkCount = 0;
    private OldVersion_HomeFragment fragment;

    public DocumentsAdapter(ArrayList<Document> mData, Context context, OnClickLister listner, OldVersion_HomeFragment fragment) {
        this.mData = mData;
        // Both fields start as the same list instance until a non-empty filter replaces
        // mDataListFiltered; add and clear change mData either way.
        this.mDataListFiltered = mData;
        this.context = context;
        this.listner = listner;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.old_version_item_files, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position indexes the filtered list, not mData.
        final Document item = mDataListFiltered.get(position);

        // Concatenating with an empty string shows a null name as the text null instead of
        // throwing.
        holder.pdfNameTxt.setText("" + item.getDocumentName());
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onDocumentShareClicked(item);
            }
        });
        holder.pdfNameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onDocumentView(item);
            }
        });

        // The listener is detached before the checked state is restored. Otherwise setChecked on a
        // recycled row would run the previous item's listener and change checkCount.
        holder.checkShareItem.setOnCheckedChangeListener(null);
        holder.checkShareItem.setChecked(item.isChecked());
        if (item.isChecked()) {
            checkSettings(holder);
        } else {
            unCheckSettings(holder);
        }
        holder.checkShareItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The count goes up before the limit check, so the rejected case below has to
                    // undo it.
                    checkCount++;
                    if (isChecked && checkCount > 0) {
                        fragment.isSelectedEmpty = false;
                    } else {
                        fragment.isSelectedEmpty = true;
                    }
                    fragment.setShareCardVisibility();
                    // With limit L, the check that would bring the count to L is refused.
                    // setChecked(false) re-enters this listener with isChecked false, which lowers
                    // the count back to L-1 and restores the unchecked look. So at most L-1 items
                    // stay checked.
                    if (checkCount < AppConstants.LESS_MAX_SELECTION) {
                        item.setChecked(true);
                        checkSettings(holder);
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_max_selection), Toast.LENGTH_SHORT).show();
                        holder.checkShareItem.setChecked(false);
                    }
                } else {
                    checkCount--;
                    // isSelectedEmpty goes back to true only when the last checked item is
                    // unchecked.
                    if (checkCount == 0) {
                        fragment.isSelectedEmpty = true;
                    }
                    fragment.setShareCardVisibility();
                    item.setChecked(false);
                    unCheckSettings(holder);
                }
            }
        });
    }

    /**
     * While an item is selected, its share icon is hidden and its name is not clickable, so
     * tapping the name does not open the document.
     */
    private void checkSettings(ViewHolder holder) {
        holder.share.setVisibility(View.GONE);
        holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        holder.checkShareItem.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        holder.pdfNameTxt.setTextColor(Color.WHITE);
        holder.pdfNameTxt.setClickable(false);
    }

    private void unCheckSettings(ViewHolder holder) {
        holder.share.setVisibility(View.VISIBLE);
        holder.mainLayout.setBackgroundColor(Color.WHITE);
        holder.pdfNameTxt.setTextColor(Color.BLACK);
        holder.pdfNameTxt.setClickable(true);
    }

    /**
     * Only the displayed list is scanned, so checked items hidden by the current filter are not
     * returned.
     */
    public ArrayList<Document> getSelected() {
        ArrayList<Document> selectedItems = new ArrayList<>();
        for (int i = 0; i < mDataListFiltered.size(); i++) {
            if (mDataListFiltered.get(i).isChecked()) {
                selectedItems.add(mDataListFiltered.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return mDataListFiltered.size();
    }

    public void add(List<Document> response) {
        // When no filter is active both fields are the same list, so adding to mData separately
        // would insert every document twice.
        if (mDataListFiltered != mData) {
            mData.addAll(response);
        }
        mDataListFiltered.addAll(response);
        notifyDataSetChanged();
    }

    /**
     * checkCount is reset here because the checked items it counted are removed.
     */
    public void clear() {
        mData.clear();
        mDataListFiltered.clear();
        checkCount = 0;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // The listener is removed so that a recycled holder cannot update a document it no longer
        // shows.
        holder.checkShareItem.setOnCheckedChangeListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread, so only publishResults sets mDataListFiltered. An
                // empty query restores the full mData instance rather than a copy.
                ArrayList<Document> filtered;
                if (charString.isEmpty()) {
                    filtered = mData;
                } else {
                    ArrayList<Document> filteredList = new ArrayList<>();
                    for (Document row : mData) {
                        // case-insensitive match on the document name
                        if (row.getDocumentName().toUpperCase().contains(charString.toUpperCase())) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList of Document
                // in values.
                mDataListFiltered = (ArrayList<Document>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnClickLister {
        void onDocumentShareClicked(Document item);

        void onDocumentView(Document item);
    }
}
