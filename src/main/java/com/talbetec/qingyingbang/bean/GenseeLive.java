/*
 * Declares no fields or methods, so an instance carries no state of its own.
 */
package com.talbetec.qingyingbang.bean;

public class GenseeLive {
}
