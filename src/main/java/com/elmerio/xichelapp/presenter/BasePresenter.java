/*
 * Holds state shared by presenters: a weak view reference and the model supplying data.
 */
package com.elmerio.xichelapp.presenter;

import com.elmerio.xichelapp.baseView.IBaseView;
import com.elmerio.xichelapp.model.IBaseModel;

import java.lang.ref.WeakReference;

public class BasePresenter {
    protected WeakReference<IBaseView> mViewReference;
    protected IBaseModel mBaseModel;
}
