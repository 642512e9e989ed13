// Stand-in for DataFixerUpper's Type (com.mojang.datafixers.types); only passed around as null.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
