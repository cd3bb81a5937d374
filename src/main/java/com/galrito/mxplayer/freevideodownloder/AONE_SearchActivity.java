/*
 * Searches the media list stored as PlaybackManager history and shows the matches in a vertical
 * list. onCreate sets up the list with the video list adapter, and onCreateOptionsMenu opens the
 * search field at once. Each changed query goes from onQueryTextChange to filterItems, which
 * rebuilds searchResults and hands it to the adapter. queryText holds the last handled query so
 * that repeats are skipped. onResume colors the toolbar from the night flag or the saved theme
 * index, and collapsing the search field closes the screen.
 */
package com.galrito.mxplayer.freevideodownloder;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.mxplayer.freevideodownloder.customizeUI.AONE_WrapContentLinearLayoutManager;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;

import java.util.ArrayList;
import java.util.regex.Pattern;

import model.MediaItem;

/**
 * Search screen over the media list held in PlaybackManager history. Results are filtered by
 * title on each query change and shown with the video list adapter.
 */
public class AONE_SearchActivity extends BaseMediaActivity implements SearchView.OnQueryTextListener, View.OnTouchListener {

    /**
     * Last query handled by onQueryTextChange. It starts null, so the first call never matches it
     * and always filters.
     */
    private String queryText;

    /**
     * Current results. filterItems replaces this with a new list on each run, while an empty query
     * clears it in place.
     */
    private ArrayList<MediaItem> searchResults = new ArrayList<>();

    private AONE_VideoListActivity.VideoAdapter resultAdapter;

    private SearchView searchView;
    private InputMethodManager inputMethodManager;

    TextView noDataText;
    Toolbar toolbar;
    private RecyclerView recyclerView;


    /**
     * Hides the soft keyboard using the search field's window token, then drops focus. It does
     * nothing until onCreateOptionsMenu has set searchView.
     */
    public void hideKeyboard() {
        if (searchView != null) {
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();
        }
    }

    /**
     * Returns true when the path of any current result contains str. filterItems passes an item's
     * own path, so an item already added by the prefix pass is not added a second time. A null or
     * empty result list gives false.
     */
    private boolean hasMatch(String str){
        if (this.searchResults == null) {
            return false;
        }
        if(this.searchResults.size() == 0){
            return false;
        }

        int listSize = this.searchResults.size();

        for(int i = 0; i < listSize; i++){
            if(this.searchResults.get(i).getPath().contains(str)){
                return true;
            }
        }
        return false;
    }

    private void filterItems(String str) {
        // Case-insensitive "starts with" pattern built from the query
        String query = "(?i)(bea).*".replace("bea", Pattern.quote(str));

        // A fresh list is built, so the adapter gets a new list object on each filter.
        this.searchResults = new ArrayList<>();
        // With empty history the adapter is left as it was and the no-data text is shown.
        if (PlaybackManager.getInstance().history == null || PlaybackManager.getInstance().history.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            return;
        }

        // Titles starting with the query come first, then titles containing it
        for (MediaItem mediaItem : PlaybackManager.getInstance().history) {
            // matches() must cover the whole title, so the trailing ".*" lets anything follow the
            // query. Pattern.quote makes characters such as "." or "(" in the query literal, and
            // (?i) ignores case.
            if (mediaItem.getTitle().matches(query)) {
                searchResults.add(mediaItem);
            }
        }

        // The second pass is case-sensitive. For the query "cat" with titles "Cat clip" and "my
        // cat", the first pass adds "Cat clip" (a case-insensitive prefix match). Here "Cat clip"
        // does not contain "cat", and "my cat" does and is not yet present, so the result is ["Cat
        // clip", "my cat"].
        for (MediaItem mediaItem : PlaybackManager.getInstance().history) {
            if (mediaItem.getTitle().contains(str)) {
                if (!hasMatch(mediaItem.getPath())) {
                    this.searchResults.add(mediaItem);
                }
            }
        }

        // The list shows only when something matched; otherwise it is hidden and the no-data text
        // is shown.
        resultAdapter.setVideos(this.searchResults);
        if (this.searchResults.size() > 0){
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The theme is set before setContentView so the inflated layout uses it.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) setTheme(R.style.DarkTheme);
        else setTheme(R.style.LightTheme);

        setContentView(R.layout.aone_activity_search);
        // Kept for hideKeyboard; it is fetched once here.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        noDataText = (TextView) findViewById(R.id.tvnodata);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerView);

        // The list and adapter exist before any query arrives, so filterItems can always call
        // resultAdapter.
        recyclerView.setLayoutManager(new AONE_WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        resultAdapter = new AONE_VideoListActivity.VideoAdapter(this);
        recyclerView.setAdapter(resultAdapter);
    }

    /**
     * Builds the search field in the toolbar and opens it right away. Collapsing it ends the
     * screen, so search is its only mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        this.searchView = (SearchView) searchItem.getActionView();
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setQueryHint(getString(R.string.search_title));
        this.searchView.setIconifiedByDefault(false);
        this.searchView.setIconified(false);
        // The field can stretch across the whole toolbar instead of its default maximum width.
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Leaving search means leaving the screen. Returning false keeps the item from
                // collapsing before finish takes effect.
                finish();
                return false;
            }
        });
        // Expanding here puts the cursor in the field as soon as the menu is built.
        menu.findItem(R.id.action_search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow closes the screen, like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Night mode paints the toolbar with the night color and skips the theme index.
        if (AONE_FolderListActivity.nightMode == 1) {
            toolbar.setBackgroundResource(R.color.colorPrimary_night);
        } else {
            // Theme index 0–6 selects a style and the toolbar background with the same index in
            // AONE_ThemeActivity.themeBackgrounds.
            switch (PlayerSettings.getInstance(this).getThemeIndex()) {
                case 0:
                    setTheme(R.style.AppThemeLightBasic0);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    break;
                case 1:
                    setTheme(R.style.AppThemeLightBasic1);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    break;
                case 2:
                    setTheme(R.style.AppThemeLightBasic2);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    break;
                case 3:
                    setTheme(R.style.AppThemeLightBasic3);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    break;
                case 4:
                    setTheme(R.style.AppThemeLightBasic4);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    break;
                case 5:
                    setTheme(R.style.AppThemeLightBasic5);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    break;
                case 6:
                    setTheme(R.style.AppThemeLightBasic6);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    break;
                // Any other index falls back to theme 0, so the array lookup stays in range.
                default:
                    setTheme(R.style.AppThemeLightBasic0);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[0]);
                    break;
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // The search field can report the same text again, for example on submit; the early return
        // skips re-filtering it.
        if (str.equals(this.queryText)) {
            return true;
        }
        this.queryText = str;
        // A whitespace-only query is treated as empty: results are cleared and the no-data text is
        // shown. The list's visibility stays as last set.
        if (!str.trim().equals("")) {
            noDataText.setVisibility(View.GONE);
            filterItems(this.queryText);
        } else {
            this.searchResults.clear();
            noDataText.setVisibility(View.VISIBLE);
            this.resultAdapter.setVideos(searchResults);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // Reuses the change handler, which usually returns early because the text is unchanged,
        // then hides the keyboard.
        onQueryTextChange(str);
        hideKeyboard();
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hideKeyboard();
        // Returning false lets the touched view still handle the touch after the keyboard is
        // hidden.
        return false;
    }
}
