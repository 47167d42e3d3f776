/*
 * Hosts every screen in android.R.id.content and keeps the visible one in current. It switches
 * between the catalogue singleton and a history screen made on first use by hiding and showing
 * them, and pushes record screens on top with a back-stack entry. On start it also fetches the
 * library settings, stores them in ReaderApp and asks the catalogue to rebuild its banner.
 */
package velvitro.reader.main.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.velvitro.artai.R;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.main.model.network.LibraryService;
import velvitro.reader.main.view.helper.LinkOpener;
import velvitro.reader.record.model.entity.RecordItem;
import velvitro.reader.record.model.network.response.RecordScreenType;
import velvitro.reader.record.view.RecordFragment;
import velvitro.reader.utils.ReaderApp;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.visualization.view.VisualizationFragment;

/**
 * The start: shows the catalogue, loads the library's settings, and switches between the
 * catalogue and the reading history; records open on top of them.
 */
public class MainActivity extends AppCompatActivity implements MainNavigator {

    /**
     * The screen that onCreate or showScreen last showed; pushRecord hides it but does not change
     * this field.
     */
    private Fragment current;
    /**
     * Made once and then reused, so its state survives switching away and back.
     */
    private VisualizationFragment history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved screens are not restored: the catalogue's single instance is added again below,
        // so a recreated activity holds one catalogue.
        super.onCreate(null);
        current = CatalogFragment.getInstance();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, current).commit();
        setTitle(R.string.CATALOG);
        // Settings arrive asynchronously. The banner is reset only after they are stored, because
        // BannerAdapter and CatalogPresenter read the banners from ReaderApp. A failure is only
        // logged, and the banner stays as it was.
        NetworkUtils.createService(LibraryService.class).getSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> {
                    ReaderApp.getInstance().setSettings(settings);
                    CatalogFragment.getInstance().resetBanner();
                }, Timber::e);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // String resource ids double as menu item ids, and onOptionsItemSelected compares against
        // them.
        menu.add(0, R.string.CATALOG, 0, R.string.CATALOG);
        menu.add(0, R.string.HISTORY, 0, R.string.HISTORY);
        menu.add(0, R.string.REFRESH, 0, R.string.REFRESH);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.CATALOG) {
            showScreen(CatalogFragment.getInstance());
        } else if (item.getItemId() == R.string.HISTORY) {
            showHistory();
        } else {
            // Every other item, which here means only REFRESH, asks the catalogue to reload.
            CatalogFragment.getInstance().requestRefresh();
        }
        return true;
    }

    public void showHistory() {
        if (history == null) {
            history = new VisualizationFragment();
        }
        showScreen(history);
    }

    private void showScreen(Fragment screen) {
        // Returning early avoids a transaction for the screen that is already shown.
        if (screen == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(current);
        (screen.isAdded() ? transaction.show(screen) : transaction.add(android.R.id.content, screen)).commit();
        current = screen;
    }

    private void pushRecord(String name) {
        // Pressing Back pops this entry and reverses the whole transaction: the record screen is
        // removed and the hidden screen is shown again.
        getSupportFragmentManager().beginTransaction()
                .hide(current)
                .add(android.R.id.content, RecordFragment.newInstance(name))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openRecord(RecordItem recordItem, RecordScreenType type) {
        // This overload names the record screen by the item's title; the other overload names it
        // by the item id.
        pushRecord(recordItem.getTitle());
    }

    @Override
    public void openRecord(String itemId) {
        pushRecord(itemId);
    }

    @Override
    public void openSearchResults(String link, RecordScreenType type) {
        new LinkOpener(link).open();
    }

    @Override
    public void onCatalogShown() {
        // The title follows the catalogue: its name while the catalogue is shown, the app name
        // otherwise.
        setTitle(R.string.CATALOG);
    }

    @Override
    public void onCatalogHidden() {
        setTitle(R.string.app_name);
    }
}
