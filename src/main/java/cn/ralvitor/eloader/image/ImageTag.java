/*
 * Empty interface with no methods, usable as a marker type.
 */
package cn.ralvitor.eloader.image;

public interface ImageTag {
}
