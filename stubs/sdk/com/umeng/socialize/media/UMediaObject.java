/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project from the
 * app's calls; not Umeng's code.
 */
package com.umeng.socialize.media;

/**
 * Something a ShareAction can carry as media.
 */
public interface UMediaObject {
}
