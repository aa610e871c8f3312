/*
 * Factory for holders; its type parameter Holder is unrelated to the Holder interface.
 */
package com.calnenix.android.storesecretary.widget.banner.holder;

public interface ViewHolderCreator<Holder> {
    Holder createHolder();
}
