package com.elbevik.app.child.base;

/**
 * The contract types under their other name: BaseContract.Presenter and BaseContract.MvpPresenter
 * are the ones of MvpContract.
 */
public interface BaseContract extends MvpContract {
}
