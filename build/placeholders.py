#!/usr/bin/env python3
"""Writes the plain placeholder images (one solid shape each) into src/main/res/mipmap-xxhdpi.
Run once by hand when an image is added; the PNGs are committed."""
import struct
import zlib

SIZE = 48


def png(path, rgb, shape):
    rows = []
    for y in range(SIZE):
        row = bytearray([0])
        for x in range(SIZE):
            cx, cy = x - SIZE / 2 + 0.5, y - SIZE / 2 + 0.5
            inside = {"square": max(abs(cx), abs(cy)) < SIZE * 0.42,
                      "circle": cx * cx + cy * cy < (SIZE * 0.42) ** 2,
                      "arrow": abs(cy) < (cx + SIZE * 0.4) * 0.6 and cx < SIZE * 0.1}[shape]
            row += bytes(rgb + (255,)) if inside else bytes((0, 0, 0, 0))
        rows.append(bytes(row))
    raw = zlib.compress(b"".join(rows))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", SIZE, SIZE, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", raw) + chunk(b"IEND", b""))


GREY, BLUE, GREEN, WHITE, DARK = (158, 158, 158), (21, 101, 192), (46, 125, 50), (255, 255, 255), (33, 33, 33)
IMAGES = {
    "ic_launcher": (GREEN, "circle"),
    "back_white_icon": (WHITE, "arrow"),
    "login_back": (DARK, "arrow"),
    "login_checkbox_nor": (GREY, "square"),
    "login_checkbox_sel": (GREEN, "square"),
    "login_password_hide": (GREY, "circle"),
    "login_password_show": (BLUE, "circle"),
    "login_wechat": (GREEN, "circle"),
    "tab1_nor": (GREY, "square"), "tab1_sel": (BLUE, "square"),
    "tab2_nor": (GREY, "circle"), "tab2_sel": (BLUE, "circle"),
    "tab3_nor": (GREY, "arrow"), "tab3_sel": (BLUE, "arrow"),
    "compass_dial": (DARK, "circle"),
    "level_dial": (GREY, "circle"),
    "decibel_dial": (DARK, "circle"), "decibel_pointer": (BLUE, "arrow"),
    "kakemono_bg": (GREY, "square"), "kakemono_hint": (BLUE, "arrow"),
    "protractor_bg": (GREY, "square"),
    "ic_camera": (DARK, "square"), "ic_reset": (DARK, "circle"),
    "ic_beauty": (GREEN, "circle"), "ic_light": (WHITE, "circle"),
    "ic_lock": (GREY, "square"), "ic_flip": (BLUE, "square"),
}
for name, (colour, shape) in IMAGES.items():
    png("src/main/res/mipmap-xxhdpi/%s.png" % name, colour, shape)
