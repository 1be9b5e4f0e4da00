/*
 * Floating panel laid out vertically as a header area above a page area, each a ViewAnimator that
 * shows one child at a time. Pages are FloatFragment views kept as a stack in the page container:
 * the Navigator pushes by appending and showing the new last child, and pops by removing the last
 * child and showing the one below, with onFragmentChanged told which page is now on top. The page
 * container refuses any child that is not a FloatFragment. dismiss only notifies the close
 * listener; the panel does not remove itself.
 */
package com.tallerel.sdk.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

/**
 * 浮动窗口
 */
public abstract class FloatWindow extends LinearLayout {

  //关闭监听
  private OnCloseListener closeListener;
  //页面导航
  private Navigator navigator;
  //标题容器
  private ViewAnimator headerContainer;
  //页面容器
  private ViewAnimator fragmentContainer;

  public FloatWindow(Context context) {
    this(context, null);
  }

  public FloatWindow(Context context, AttributeSet attrs) {
    super(context, attrs);
    // One navigator per window, bound to it for its whole life and handed out by getNavigator.
    navigator = new Navigator(this);
    headerContainer = new ViewAnimator(context);
    // Every add path on the page container checks the child type; the public addView overloads
    // check after the parent has added the child, while the addViewInLayout overloads check before
    // adding.
    fragmentContainer = new ViewAnimator(context) {
      @Override
      public void addView(View child) {
        super.addView(child);
        if (!(child instanceof FloatFragment)) {
          throw new RuntimeException("child must be FloatFragment");
        }
      }

      @Override
      public void addView(View child, int index) {
        super.addView(child, index);
        if (!(child instanceof FloatFragment)) {
          throw new RuntimeException("child must be FloatFragment");
        }
      }

      @Override
      public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!(child instanceof FloatFragment)) {
          throw new RuntimeException("child must be FloatFragment");
        }
      }

      @Override
      public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        if (!(child instanceof FloatFragment)) {
          throw new RuntimeException("child must be FloatFragment");
        }
      }

      @Override
      public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (!(child instanceof FloatFragment)) {
          throw new RuntimeException("child must be FloatFragment");
        }
      }

      @Override
      protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof FloatFragment)) {
          throw new RuntimeException("child must be FloatFragment");
        }
        return super.addViewInLayout(child, index, params);
      }

      @Override
      protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
          boolean preventRequestLayout) {
        if (!(child instanceof FloatFragment)) {
          throw new RuntimeException("child must be FloatFragment");
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
      }
    };
    // The header wraps its content; the page area below it gets match-parent width and height.
    LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    this.setOrientation(LinearLayout.VERTICAL);
    addView(headerContainer, lp1);
    addView(fragmentContainer, lp2);
  }

  /**
   * Nothing happens without a listener; the window neither hides nor removes itself here.
   */
  public void dismiss() {
    if (null != closeListener) {
      closeListener.onClose(this);
    }
  }

  protected void pushFragment(FloatFragment fragment) {
    // A new page always goes on top: it is appended and the last index shown, so with two pages
    // present the new one sits at index 2.
    fragmentContainer.addView(fragment, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    fragmentContainer.setDisplayedChild(fragmentContainer.getChildCount() - 1);
    onFragmentChanged(fragment);
  }

  protected void popFragment(FloatFragment fragment) {
    // Removes the given page even if it is not the top one, then shows whatever child is now last.
    fragmentContainer.removeView(fragment);
    // With pages A, B, C, popping C shows index 1, which is B; removing the only page gives index
    // -1, getChildAt returns null and onFragmentChanged receives null.
    final int index = fragmentContainer.getChildCount() - 1;
    fragmentContainer.setDisplayedChild(index);
    final FloatFragment currentFragment = (FloatFragment) fragmentContainer.getChildAt(index);
    onFragmentChanged(currentFragment);
  }

  public Navigator getNavigator() {
    return navigator;
  }

  /**
   * Hook called after every push and pop with the page now on top; the default does nothing.
   */
  protected void onFragmentChanged(FloatFragment currentFragment) {
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    // All header and page views are dropped on detach; both containers stay for a later attach.
    super.onDetachedFromWindow();
    fragmentContainer.removeAllViews();
    headerContainer.removeAllViews();
  }

  /**
   * Only one listener is kept; a later call replaces it and null removes it.
   */
  public void setOnCloseListener(OnCloseListener onFloatWindowCloseListener) {
    this.closeListener = onFloatWindowCloseListener;
  }

  public interface OnCloseListener {

    void onClose(FloatWindow floatWindow);
  }

  /**
   * 页面导航
   */
  public static final class Navigator {
    //关联的浮球窗口

    FloatWindow window;

    /**
     * Package-private, so only FloatWindow creates it.
     */
    Navigator(FloatWindow floatWindow) {
      window = floatWindow;
    }

    /**
     * 将{@link FloatFragment}压入栈中显示
     *
     * @return 链式调用Navigator
     */
    public Navigator push(FloatFragment fragment) {
      window.pushFragment(fragment);
      return this;
    }

    /**
     * 将栈中处于顶部的{@link FloatFragment}弹出消失
     *
     * @return 链式调用Navigator
     */
    @SuppressWarnings("UnusedReturnValue")
    public Navigator pop() {
      // On an empty stack nothing is removed and the navigator is still returned, so chained pops
      // just stop having an effect.
      final int totalFragmentCount = window.fragmentContainer.getChildCount();
      if (totalFragmentCount > 0) {
        // The top page is the last child, matching where pushFragment appends.
        FloatFragment currentFragment = (FloatFragment) window.fragmentContainer
            .getChildAt(totalFragmentCount - 1);
        window.popFragment(currentFragment);
      }
      return this;
    }
  }
}
