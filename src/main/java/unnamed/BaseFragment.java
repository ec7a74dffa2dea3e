package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment that loads its content through loadData() once its view exists and it is visible to the
 * user: at once for a plain fragment, or when a pager makes its page the current one. Each new
 * view gets one call.
 */
public abstract class BaseFragment extends Fragment {

    private boolean mViewCreated;
    private boolean mLoadedForView;

    /**
     * Fills the fragment's views; called on the main thread with the view created.
     */
    public abstract void loadData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        mLoadedForView = false;
        loadWhenVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadWhenVisible();
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        super.onDestroyView();
    }

    private void loadWhenVisible() {
        if (mViewCreated && !mLoadedForView && getUserVisibleHint()) {
            mLoadedForView = true;
            loadData();
        }
    }
}
