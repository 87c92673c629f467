/*
 * A class with no fields or methods.
 */
package com.welbevo.location;

public class GetAddressTask {
}
