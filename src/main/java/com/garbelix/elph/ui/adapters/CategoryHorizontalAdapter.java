/*
 * Feeds category names into a RecyclerView strip and lets a tap switch the current category kept
 * by the hosting ElphActivity. The context given to the constructor is cast to ElphActivity both
 * when binding and on click, so it must be that activity. Binding colours the current category's
 * name, and the click handler compares the tapped id with it before updating the activity.
 */
package com.garbelix.elph.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbelix.elph.core.models.ELPHCategory;
import com.garbelix.elph.ui.activities.ElphActivity;
import com.garbelix.main.R;

import java.util.List;

public class CategoryHorizontalAdapter extends RecyclerView.Adapter<CategoryHorizontalAdapter.MyViewHolder> {

    private List<ELPHCategory> categoryList;
    private Context context;


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.elph_category_horizontal_list_item, parent, false);

        return new MyViewHolder(itemView, context);
    }

    public CategoryHorizontalAdapter(List<ELPHCategory> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ELPHCategory category = categoryList.get(position);
        holder.name.setText(category.getCatName());
        // Setting the id on every bind keeps a recycled holder's tag pointing at its present
        // category, which onClick reads back as an Integer.
        holder.name.setTag(category.getCatID());
        // Both colours are set explicitly because a reused holder may still show the highlight
        // from its earlier category.
        if (((ElphActivity) context).getCurCatId() == category.CatID)
            holder.name.setTextColor(context.getResources().getColor(R.color.blue_dark_tab));
        else
            holder.name.setTextColor(context.getResources().getColor(R.color.font_grey));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        private Context context;

        public MyViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            name = (TextView) view.findViewById(R.id.txtCategoryItem);
            name.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int catId = (Integer) v.getTag();
            // Tapping the current category does nothing; otherwise the id is stored first, then
            // setCurCatMaxCount and categoryItemClicked run with it in place.
            if (catId != ((ElphActivity) context).getCurCatId()) {
                ((ElphActivity) context).setCurCatId(catId);
                ((ElphActivity) context).setCurCatMaxCount(catId);
                ((ElphActivity) context).categoryItemClicked();
            }
        }
    }

    /**
     * Linear search by category id that returns the first match's MaxProdInCart; with ids 3 and 7,
     * catId 7 gives the second entry's value and catId 9 gives 0.
     */
    public int getItemMaxCount(int catId) {
        for (ELPHCategory cat : categoryList) {
            if (cat.getCatID() == catId)
                return cat.getMaxProdInCart();
        }
        return 0;
    }
}
