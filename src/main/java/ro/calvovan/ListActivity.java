/*
 * Shows one Category's child list, received as a Parceler-wrapped extra, in a RecyclerView where
 * plain items toggle a checkbox and sub-categories open another instance of this same activity.
 * The checked item ids for the category are loaded from PreferencesManager in onCreate into a
 * mutable copy, changed by row clicks, read when rows are bound, and written back in onStop. The
 * adapter picks each row's type from whether the list entry is a Category, and both holders map a
 * clicked row back to the list through the RecyclerView's adapter position.
 */
package ro.calvovan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sailarmada.calvovan.R;

import java.util.HashSet;
import java.util.Set;

import org.parceler.Parcels;

import ro.calvovan.model.Category;
import ro.calvovan.model.Item;
import ro.calvovan.utils.PreferencesManager;

public class ListActivity extends AppCompatActivity {

    /**
     * Intent extra key; its value must be Parcels.wrap of a Category, as built by MainActivity and
     * by the sub-category click handler below.
     */
    public static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";

    private Category mCategory;

    /**
     * Ids of checked items in this category, shared by the row click handler, the binder and
     * onStop, which persists it.
     */
    private Set<String> mCheckedItemIdsSet;

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mCategory = Parcels.unwrap(extras.getParcelable(EXTRA_CATEGORY));
        }

        // Missing extras and an unwrapped null both end here; returning early matters because
        // every later step in onCreate dereferences mCategory.
        if(null == mCategory) {
            Toast.makeText(this, "Invalid category", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setTitle(mCategory.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Returns null when nothing was ever saved for this category id, including after
        // resetAllChecks has cleared the file.
        mCheckedItemIdsSet = PreferencesManager.getInstance().getCheckedItems(mCategory.getId());
        if(mCheckedItemIdsSet == null) {
            // this category's checked items are not in prefs; initialize
            mCheckedItemIdsSet = new HashSet<>();
        } else {
            // the set returned by SharedPreferences must not be modified in place
            mCheckedItemIdsSet = new HashSet<>(mCheckedItemIdsSet);
        }
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(new ItemRecyclerAdapter());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate just closes this screen, going back to whichever list
        // or main screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Writes the whole set under this category's key each time the screen stops, so toggles
        // made here persist when the user leaves or the app goes to the background.
        PreferencesManager.getInstance().setCheckedItems(mCategory.getId(), mCheckedItemIdsSet);
    }

    /**
     * Row for a plain Item: a title plus a checkbox whose state mirrors membership of the item's
     * id in mCheckedItemIdsSet.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkbox);

            itemView.setOnClickListener(mOnItemClickListener);
        }

        /**
         * A click anywhere on the row drives the checkbox: the id is added or removed based on the
         * box's current state, then the box is flipped so view and set stay in step; an unchecked
         * row adds its id and becomes checked.
         */
        private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position indexes the category's item list directly, since the
                // adapter shows that list in order.
                int position = mRecyclerView.getChildAdapterPosition(v);
                Item item = mCategory.getItemList().get(position);

                if(checkBox.isChecked()) {
                    mCheckedItemIdsSet.remove(item.getId());
                } else {
                    mCheckedItemIdsSet.add(item.getId());
                }
                checkBox.setChecked(!checkBox.isChecked());
            }
        };
    }

    /**
     * Row for a nested Category: only a title; clicking it opens a new ListActivity for that
     * sub-category.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(mOnCategoryClickListener);
        }

        private View.OnClickListener mOnCategoryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mRecyclerView.getChildAdapterPosition(v);
                // The cast holds because this holder is only created for positions where
                // getItemViewType saw a Category.
                Category category = (Category) mCategory.getItemList().get(position);

                Intent intent = new Intent(ListActivity.this, ListActivity.class);
                intent.putExtra(EXTRA_CATEGORY, Parcels.wrap(category));
                startActivity(intent);
            }
        };
    }

    /**
     * Binds mCategory's item list; each position maps to the same list index, and a row's view
     * type follows the entry's runtime class.
     */
    private class ItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_CATEGORY = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder holder = null;
            View itemView;

            switch (viewType) {
                case TYPE_CATEGORY:
                    itemView = getLayoutInflater().inflate(R.layout.list_item_category, parent, false);
                    holder = new CategoryViewHolder(itemView);
                    break;
                case TYPE_ITEM:
                // Unknown view types fall back to the plain item layout.
                default:
                    itemView = getLayoutInflater().inflate(R.layout.list_item_item, parent, false);
                    holder = new ItemViewHolder(itemView);
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            Item item = mCategory.getItemList().get(position);
            return item instanceof Category ? TYPE_CATEGORY : TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            Item item = mCategory.getItemList().get(position);

            switch (getItemViewType(position)) {
                case TYPE_CATEGORY:
                    CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                    categoryViewHolder.title.setText(item.getName());
                    break;
                case TYPE_ITEM:
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    itemViewHolder.title.setText(item.getName());
                    // The box is set explicitly both ways because a recycled holder still carries
                    // the checked state of the row it showed before.
                    if(mCheckedItemIdsSet.contains(item.getId())) {
                        itemViewHolder.checkBox.setChecked(true);
                    } else {
                        itemViewHolder.checkBox.setChecked(false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null item list counts as an empty category.
            return mCategory.getItemList() == null ? 0 : mCategory.getItemList().size();
        }

    }

}
