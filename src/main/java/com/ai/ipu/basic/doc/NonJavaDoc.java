package com.ai.ipu.basic.doc;

/**
 * Marks a class that is left out of the generated API documentation.
 */
public @interface NonJavaDoc {
}
