/*
 * Broadcast action and extra names, each made of AppPaths.prefix plus a suffix; classes that
 * implement the interface, such as BaseFragment, use them unqualified.
 */
package wk.frame.base;

public interface BroadcastConstants {
	// ---------Some tags in the broadcast---------//
	String intentTag = AppPaths.prefix + "INTENT_TAG";
	String stopMusicAction = AppPaths.prefix + "BCR_STOP_MUSIC";
	String destroyPageAction = AppPaths.prefix + "BCR_DESTORY_PAGE";
	String returnToMainAction = AppPaths.prefix + "BCR_RETURN_TO_MAIN_PAGE";
	String destroyAction = AppPaths.prefix + "BCR_DESTROY_PAGE";
	String handleSelectedImgsAction = AppPaths.prefix + "BCR_HANDLE_SELECTED_IMGS";
}
