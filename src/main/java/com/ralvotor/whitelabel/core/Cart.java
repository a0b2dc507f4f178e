package com.ralvotor.whitelabel.core;

/**
 * One item of the user's cart; the cart code only counts them.
 */
public class Cart {
}
