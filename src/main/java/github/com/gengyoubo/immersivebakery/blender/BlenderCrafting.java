package github.com.gengyoubo.immersivebakery.blender;

/** Server-side mixing entry point. */
public interface BlenderCrafting {
  /** Runs one craft; returns whether it happened. */
  boolean immersiveBakery$craft();
}
