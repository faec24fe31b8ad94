// Stand-in for ShimmerRecyclerView (no registry here serves it): shows plain placeholder rows of the
// demo layout until the list's own layout manager and adapter are brought back.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    public enum LayoutMangerType { LINEAR_VERTICAL }

    private Adapter actualAdapter;
    private LayoutManager actualLayoutManager;
    private LayoutMangerType demoLayoutManagerType;
    private int demoLayoutReference;
    private int demoChildCount = 10;
    private int gridChildCount = 1;
    private boolean shimmering;

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDemoLayoutReference(int layoutReference) {
        demoLayoutReference = layoutReference;
    }

    public void setDemoChildCount(int count) {
        demoChildCount = count;
    }

    /** Columns of the placeholder grid, used while no demo layout manager type is set. */
    public void setGridChildCount(int count) {
        gridChildCount = count;
    }

    public void setDemoLayoutManager(LayoutMangerType type) {
        demoLayoutManagerType = type;
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        actualLayoutManager = layoutManager;
        if (!shimmering) {
            super.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmering) {
            super.setAdapter(adapter);
        }
    }

    public void showShimmerAdapter() {
        shimmering = true;
        super.setLayoutManager(demoLayoutManagerType == null
                ? new GridLayoutManager(getContext(), gridChildCount) : new LinearLayoutManager(getContext()));
        super.setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(demoLayoutReference, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return demoChildCount;
            }
        });
    }

    public void hideShimmerAdapter() {
        shimmering = false;
        super.setLayoutManager(actualLayoutManager);
        super.setAdapter(actualAdapter);
    }
}
