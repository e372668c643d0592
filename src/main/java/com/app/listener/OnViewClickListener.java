package com.app.listener;

/**
 * 与ViewClickListener相同
 */
public abstract class OnViewClickListener extends ViewClickListener {
}
