package com.lanveria.boyaaad;

public final class R {
}
