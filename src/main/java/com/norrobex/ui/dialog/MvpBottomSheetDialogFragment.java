package com.norrobex.ui.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;

import com.arellomobile.mvp.MvpDelegate;

/**
 * Bottom-sheet dialog fragment that drives a Moxy delegate through its lifecycle: presenters are
 * bound on create, the view attaches on resume and detaches on stop, and the presenters are
 * destroyed when the fragment is removed for good.
 */
public class MvpBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private boolean mIsStateSaved;
    private MvpDelegate<? extends MvpBottomSheetDialogFragment> mMvpDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once resumed, the saved state no longer means the fragment is coming back.
        mIsStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsStateSaved = true;
        getMvpDelegate().onSaveInstanceState(outState);
        // The view detaches once state is saved. onDetach can run several times per cycle: here,
        // in onStop and in onDestroyView.
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A finishing activity destroys the presenters no matter what the state is.
        if (getActivity().isFinishing()) {
            getMvpDelegate().onDestroy();
            return;
        }

        // A saved state means the fragment comes back, so its presenters stay.
        if (mIsStateSaved) {
            mIsStateSaved = false;
            return;
        }

        boolean anyParentIsRemoving = false;
        // If any ancestor is being removed, this fragment goes with it.
        for (Fragment parent = getParentFragment(); !anyParentIsRemoving && parent != null; parent = parent.getParentFragment()) {
            anyParentIsRemoving = parent.isRemoving();
        }

        if (isRemoving() || anyParentIsRemoving) {
            getMvpDelegate().onDestroy();
        }
    }

    /**
     * Created lazily, so the delegate exists on first use whichever callback comes first.
     */
    public MvpDelegate getMvpDelegate() {
        if (mMvpDelegate == null) {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }
}
