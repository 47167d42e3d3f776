/*
 * Base class for the main activity's screens. It supplies the layout, keeps the attached context
 * and turns hide and show into a single callback. It also gives subclasses helpers for the
 * progress view, for running on the UI thread and for opening records through MainNavigator.
 */
package velvitro.reader.main.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import es.velvitro.artai.R;

import velvitro.reader.record.model.entity.RecordItem;
import velvitro.reader.record.model.network.response.RecordScreenType;

/**
 * A screen of the main activity: inflates getLayoutId() and reports hide and show as
 * onFragmentVisible(hidden), so a false flag means the screen is shown.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach; null until the fragment is first attached.
     */
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onFragmentVisible(hidden);
    }

    public void onVisibilityChanged(boolean visible) {
    }

    protected void onFragmentVisible(boolean visible) {
    }

    /**
     * Another screen, such as a record, is pushed over this one.
     */
    protected boolean isCovered() {
        // Any back-stack entry counts, since MainActivity pushes each record screen with
        // addToBackStack.
        return getParentFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * Posted like CatalogFragment.setLoading, so it lands after a show posted before it.
     */
    public void hideProgress() {
        // Before the view exists, or after it is destroyed, there is nothing to hide.
        View progress = getView() == null ? null : getView().findViewById(R.id.circle_progress);
        if (progress != null) {
            progress.post(() -> progress.setVisibility(View.GONE));
        }
    }

    public void reloadData() {
    }

    protected void onDataLoaded() {
        // Subclasses that override this must keep the call, or the progress view stays visible.
        hideProgress();
    }

    protected void runOnUiThread(Runnable action) {
        // A fragment that is not attached drops the action instead of failing.
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    /**
     * Works only while the fragment is attached to an activity that implements MainNavigator, as
     * MainActivity does; otherwise the cast throws.
     */
    public void showRecord(RecordItem recordItem, RecordScreenType type) {
        ((MainNavigator) context).openRecord(recordItem, type);
    }

    protected abstract int getLayoutId();
}
