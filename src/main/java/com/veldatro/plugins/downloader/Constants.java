/*
 * An empty package-private interface that declares no constants.
 */
package com.veldatro.plugins.downloader;

interface Constants {
}
