/*
 * The base of the PK messages that arrive over IM.
 */
package com.quadario.chatlive.biz2.model.im.pk;

public class PKBase {
}
