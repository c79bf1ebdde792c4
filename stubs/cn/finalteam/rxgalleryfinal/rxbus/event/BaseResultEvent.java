// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent, the base of the gallery's result events.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public abstract class BaseResultEvent {
}
