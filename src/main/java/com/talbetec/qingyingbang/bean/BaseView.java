package com.talbetec.qingyingbang.bean;

/**
 * Interface representing a View in a model view presenter (MVP) pattern.
 */
public interface BaseView<T> {

    /**
     * Links the view to its presenter.
     */
    void setPresenter(T presenter);

}
