/*
 * Home screen with two entry views, check-in and briefing, each opening ListActivity for its own
 * top-level Category. An AsyncTask loads the data through DataHolder off the main thread, takes
 * the first two entries of its item list as those two categories, and then makes the entry views
 * visible in initUI. Until loading finishes the click handlers do nothing, because the categories
 * are still null. The options menu offers a confirmed reset of all saved checkmarks.
 */
package ro.calvovan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sailarmada.calvovan.R;

import java.util.List;

import org.parceler.Parcels;

import ro.calvovan.model.Category;
import ro.calvovan.model.DataHolder;
import ro.calvovan.model.Item;
import ro.calvovan.utils.PreferencesManager;

public class MainActivity extends AppCompatActivity {

    private View mCategoryCheckInView;
    private View mCategoryBriefingView;
    /**
     * Filled on the background thread; both stay null until the load completes.
     */
    private Category mCheckCategory;
    private Category mBriefingCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mCategoryCheckInView = findViewById(R.id.categoryCheckIn);
        mCategoryBriefingView = findViewById(R.id.categoryBriefing);

        mCategoryCheckInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that arrive before the background load has set the category.
                if(mCheckCategory != null) {
                    Intent intent = new Intent(MainActivity.this, ListActivity.class);
                    intent.putExtra(ListActivity.EXTRA_CATEGORY, Parcels.wrap(mCheckCategory));
                    startActivity(intent);
                }
            }
        });

        mCategoryBriefingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBriefingCategory != null) {
                    Intent intent = new Intent(MainActivity.this, ListActivity.class);
                    intent.putExtra(ListActivity.EXTRA_CATEGORY, Parcels.wrap(mBriefingCategory));
                    startActivity(intent);
                }
            }
        });

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Skips the load when the categories are already set.
                if(mCheckCategory == null) {
                    DataHolder.getInstance().initLists();
                    List<Item> dataList = DataHolder.getInstance().getItemList();
                    // Takes the first data entry as the check-in category and the second as the
                    // briefing one; both casts need Category entries at those positions.
                    mCheckCategory = (Category)dataList.get(0);
                    mBriefingCategory = (Category)dataList.get(1);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // onPostExecute runs on the main thread, so the views can be changed here.
                initUI();
            }
        }.execute();
    }

    private void initUI() {
        // show views
        mCategoryBriefingView.setVisibility(View.VISIBLE);
        mCategoryCheckInView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reset:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage("Reset all checked items?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Clears every key in the preferences file, so each category's
                                // checked set is gone and ListActivity starts every category from
                                // an empty set.
                                PreferencesManager.getInstance().resetAllChecks();
                            }
                        })
                        .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
