/*
 * Empty class that declares no fields, methods or behaviour at all.
 */
package com.renvemex.education.common.View.PicturesView;

public class ImageWatcherGlideLoader {
}
