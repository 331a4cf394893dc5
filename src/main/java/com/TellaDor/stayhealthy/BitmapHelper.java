/*
 * Turns a Facebook user ID or a Google+ person into a profile picture URL, and hands web URLs or
 * asset paths to the shared ImageLoader singleton, each call with its own display options. Web
 * pictures show a white placeholder while they load. Asset pictures are cached in memory and show
 * the launcher icon if they fail. Display calls rely on the ImageLoader singleton having been
 * initialized with a configuration, which this class does not do.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.gms.plus.model.people.Person;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Builds profile picture URLs and loads pictures, from the web or from the assets folder, into
 * ImageViews through the universal image loader.
 */
public class BitmapHelper {

	/**
	 * This is the process-wide loader singleton, so every BitmapHelper shares it and its memory
	 * cache.
	 */
	ImageLoader imageLoader;

	public BitmapHelper(Context context) {
		imageLoader = ImageLoader.getInstance();
	}

	// The Facebook picture of the user with that ID, size pixels wide and high.
	public String getFacebookProfilePicURLFromID(String id, int size) {
		// For size 200 the query is ?height=200&type=large&width=200, which asks for a square
		// picture of that size.
		return "http://graph.facebook.com/" + id + "/picture" + "?height=" + size
				+ "&type=large" + "&width=" + size;
	}

	// Google+ image URLs end in "?sz=50"; the size parameter is set to the requested size.
	public String getGooglePlusProfilePicURL(Person person, int size) {
		// For size 400, a URL ending in ?sz=50 becomes ?sz=400. If the URL lacks that exact
		// suffix, replace changes nothing and the picture comes at its default size.
		return person.getImage().getUrl().replace("?sz=50", "?sz=" + size);
	}

	public void loadImageFromURL(ImageView iv, String url) {
		// Only a loading placeholder is set here, so caching is left at the loader's defaults.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.color_white).build();

		imageLoader.displayImage(url, iv, options);
	}

	/**
	 * Decodes a picture from the assets folder at about width x height pixels and fades it in
	 * over fadeMillis.
	 */
	public void loadBitmap(String path, ImageView iv, int width, int height, int fadeMillis) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(fadeMillis))
				.build();

		// trim removes whitespace around the path so the assets URI resolves. The ImageSize is the
		// target that the decoder scales toward. The two nulls leave the loading and progress
		// listeners unset.
		imageLoader.displayImage("assets://" + path.trim(), new ImageViewAware(iv), options,
				new ImageSize(width, height), null, null);
	}

	// An exercise's picture from the assets folder, at the size of its ImageView.
	public void loadSingleBitmap(String path, ImageView iv) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.color_white)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.build();

		// Without an explicit ImageSize, the loader takes the decode size from the ImageView
		// itself.
		imageLoader.displayImage("assets://" + path.trim(), iv, options);
	}
}
