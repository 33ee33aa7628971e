/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.zaltetro.lib.api;

public class KefuConfig {
}
