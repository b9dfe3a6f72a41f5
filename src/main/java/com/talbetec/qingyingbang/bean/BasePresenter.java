package com.talbetec.qingyingbang.bean;

/**
 * Interface representing a Presenter in a model view presenter (MVP) pattern.
 */
public interface BasePresenter {

    /**
     * Called by the view to begin loading data.
     */
    void start();

}
