/*
 * Static facade over the Kotlin standard library's set helpers. Each method forwards its arguments
 * unchanged to SetsKt__SetsJVMKt, SetsKt__SetsKt or SetsKt___SetsKt and returns that result. The
 * private constructor keeps the class from being instantiated. The createSetBuilder methods start
 * a builder set, and build takes that same builder to finish it, so the two are called in that
 * order.
 */
package kotlin.collections;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class SetsKt extends SetsKt___SetsKt {
  private SetsKt() { }

  @PublishedApi
  @SinceKotlin(version = "1.3")
  @NotNull
  public static Set createSetBuilder()
  {
    return SetsKt__SetsJVMKt.createSetBuilder();
  }

  @PublishedApi
  @SinceKotlin(version = "1.3")
  @NotNull
  public static Set createSetBuilder(int capacity)
  {
    return SetsKt__SetsJVMKt.createSetBuilder(capacity);
  }

  @PublishedApi
  @SinceKotlin(version = "1.3")
  @NotNull
  public static Set build(@NotNull Set builder)
  {
    return SetsKt__SetsJVMKt.build(builder);
  }

  @NotNull
  public static Set emptySet()
  {
    return SetsKt__SetsKt.emptySet();
  }

  @NotNull
  public static Set setOf(Object element)
  {
    return SetsKt__SetsJVMKt.setOf(element);
  }

  @NotNull
  public static LinkedHashSet linkedSetOf(@NotNull Object... elements)
  {
    return SetsKt__SetsKt.linkedSetOf(elements);
  }

  @NotNull
  public static Set plus(@NotNull Set set, @NotNull Iterable elements)
  {
    return SetsKt___SetsKt.plus(set, elements);
  }
}
