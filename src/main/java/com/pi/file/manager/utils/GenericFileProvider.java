/*
 * Subclasses FileProvider without adding anything; all of its behaviour is inherited unchanged.
 */
package com.pi.file.manager.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
