package com.talvelor;

/**
 * Hooks a media-control screen implements: build its views, register and unregister its
 * components, and connect to the media service.
 */
public interface MediaControl {
	void initViews();

	void registerComponent();

	void unregisterComponent();

	void connectMediaService();
}
