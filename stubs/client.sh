#!/bin/sh
# Stand-in for the user's client program: reads the level up to the empty line, then sends each of
# its arguments as one joint action and prints each answer to standard error.
while IFS= read -r line && [ -n "$line" ]; do :; done
for action in "$@"; do
    echo "$action"
    read -r answer
    echo "$action -> $answer" >&2
done
