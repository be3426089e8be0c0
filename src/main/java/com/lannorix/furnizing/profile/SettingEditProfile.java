/*
 * Declares an empty class with no fields or methods.
 */
package com.lannorix.furnizing.profile;

public class SettingEditProfile {
}
