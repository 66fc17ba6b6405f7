package app.signage;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import host.ExternalView;
import host.ViewConfig;
import render.Renderer;

public final class ExternalPresentation extends Presentation {
    public final Renderer renderer;
    public final DisplayListener listener;

    public ExternalPresentation(Display secondary, Renderer renderer, DisplayListener listener, Activity owner) {
        super(owner, secondary);
        this.renderer = renderer;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        ExternalView externalView = new ExternalView(context, new ViewConfig(context, false));
        setContentView(externalView);
        externalView.attach(renderer);
        listener.externalView = externalView;
    }
}
