/*
 * Same contract as ClassNamesProvider; it adds no methods of its own.
 */
package com.mivorio.dev706873.app761994;

public interface ExtendedClassNamesProvider extends ClassNamesProvider {}
