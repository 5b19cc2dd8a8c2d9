/*
 * Fields an item carries: its type and its span across and down.
 */
package com.quanonia.al0005f;

class ItemInfo {
    int itemType;
    int spanX;
    int spanY;
}
