package org.elrerix.entranceguide.entity;

/**
 * 迎新人员
 */
public class Staff {
}
