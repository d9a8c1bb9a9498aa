// Stand-in for QMUIFragment of QMUI's arch module (com.qmuiteam.qmui.arch), which no registry serves:
// only the two hooks the app overrides, wired to the Fragment's own view callbacks.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    // Builds this fragment's content view.
    protected abstract View onCreateView();

    // Called once the view from onCreateView() is in place.
    protected void onViewCreated(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the built view as it is, whereas QMUI wraps it in a SwipeBackLayout.
        return onCreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
