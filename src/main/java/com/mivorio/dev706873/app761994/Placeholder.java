/*
 * An empty final class with no members; AdManager keeps one instance in a static field.
 */
package com.mivorio.dev706873.app761994;

public final class Placeholder {
}
